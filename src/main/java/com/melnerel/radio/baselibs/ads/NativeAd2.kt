package com.melnerel.radio.baselibs.ads

/** A native ad that a list shows in place of an item (the models wrap it). */
interface NativeAd2
