/*
 * A crumb carries only the title text that KrumbsView renders.
 */
package com.zenlezo.app75223.breadcrumbs.model

class Krumb(val title: String)
