/*
 * Declares empty types in the drawer model package.
 */
package com.zenlezo.app75223.ModelClasses.GenericDrawer

// Types that only DataConverter and field declarations name; no field of them is read.
class Banners

class MainCategory

class ShareContent

class _links
