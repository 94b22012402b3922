package com.galronia.sdk.Barcode.Decoder;

/**
 * The text decoded from a barcode, with the format it was read in.
 */
public final class Result {

  /**
   * Both kept as given; neither is checked for null.
   */
  private final String text;
  private final BarcodeFormat format;

  public Result(String text, BarcodeFormat format) {
    this.text = text;
    this.format = format;
  }

  public String getText() {
    return text;
  }

  public BarcodeFormat getBarcodeFormat() {
    return format;
  }

}
