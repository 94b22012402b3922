package com.galronia.sdk.Barcode.Decoder;

/**
 * The barcode formats whose decoded texts the result parsers read.
 */
public enum BarcodeFormat {
  /**
   * Parsers see this format beside the text in Result.
   */
  EAN_13,
  QR_CODE
}
