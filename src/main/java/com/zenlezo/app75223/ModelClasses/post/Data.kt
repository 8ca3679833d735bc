/*
 * Shares the name Data with GenericDrawer.Data, so imports must pick the right package.
 */
package com.zenlezo.app75223.ModelClasses.post

/** A blog post as the post endpoint sends it. */
class Data {
    var post_content: String? = null
}

class PostData
