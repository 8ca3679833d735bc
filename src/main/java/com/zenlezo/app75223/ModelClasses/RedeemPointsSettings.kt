package com.zenlezo.app75223.ModelClasses

/** Kept whole; no field of it is read. */
class RedeemPointsSettings
