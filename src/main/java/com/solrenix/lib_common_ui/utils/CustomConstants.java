/*
 * Shared public constants: an application name, a preference key and three image limits of 9, 3
 * and 1.
 */
package com.solrenix.lib_common_ui.utils;

public class CustomConstants {
  public static final String APPLICATION_NAME = "myApp";
  public static final String PREF_TEMP_IMAGES = "pref_temp_images";
  public static final int MAX_IMAGE_SIZE = 9;
  public static final int MAX_IMAGE_SIZE_DRUG_WELFARE = 3;
  public static final int MAX_IMAGE_SIZE_HOT_TOPIC = 1;
}
