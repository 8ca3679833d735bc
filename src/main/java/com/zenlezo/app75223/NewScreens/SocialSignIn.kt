/*
 * A Fragment subclass that declares nothing, so it supplies no view of its own.
 */
package com.zenlezo.app75223.NewScreens

import androidx.fragment.app.Fragment

class SocialSignIn : Fragment()
