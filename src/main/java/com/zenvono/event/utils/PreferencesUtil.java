package com.zenvono.event.utils;

/**
 * The event SDK asks the same of its preferences as the pay SDK, so it uses the pay SDK's.
 */
public class PreferencesUtil extends com.zenvono.pay.utils.PreferencesUtil {
}
