package com.mibetor.open.scan.main;

/**
 * The source of the intent that started this activity.
 */
enum IntentSource {
	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
