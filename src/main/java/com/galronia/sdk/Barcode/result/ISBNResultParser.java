/*
 * Recognizes a decoded barcode as an ISBN only when it is an EAN-13 whose 13-character text starts
 * with 978 or 979, returning null for anything else.
 */
package com.galronia.sdk.Barcode.result;

import com.galronia.sdk.Barcode.Decoder.BarcodeFormat;
import com.galronia.sdk.Barcode.Decoder.Result;

/**
 * Parses ISBN results.
 * 
 */
public final class ISBNResultParser extends ResultParser {

  @Override
  public ISBNParsedResult parse(Result result) {
    BarcodeFormat format = result.getBarcodeFormat();
    if (format != BarcodeFormat.EAN_13) {
        return null;
    }
    String rawText = result.getText();
    if (rawText.length() != 13) {
      return null;
    }
    if (!(rawText.startsWith("978") || rawText.startsWith("979"))) {
      return null;
    }

    return new ISBNParsedResult(rawText);
  }

}
