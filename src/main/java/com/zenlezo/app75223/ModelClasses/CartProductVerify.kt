package com.zenlezo.app75223.ModelClasses

class CartProductVerify
