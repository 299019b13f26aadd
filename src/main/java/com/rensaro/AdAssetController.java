package com.rensaro;

/** The class whose class loader finds the SDK's bundled images (see AdBrowser.bitmapFromJar). */
public class AdAssetController {
}
