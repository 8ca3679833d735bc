package com.zenlezo.app75223.Utils

class MyAdapter_myOrder
