/*
 * Parses urlto:title:uri text, with the prefix in all-lower or all-upper case, into a URI result,
 * or returns null.
 */
package com.galronia.sdk.Barcode.result;

import com.galronia.sdk.Barcode.Decoder.Result;

public final class URLTOResultParser extends ResultParser {

  @Override
  public URIParsedResult parse(Result result) {
    String title = null;
    String rawText = result.getText();
    if (rawText.startsWith("urlto:") || rawText.startsWith("URLTO:")) {
      int titleEnd = rawText.indexOf(':', 6);
      if (titleEnd >= 0) {
        if (titleEnd > 6) {
          title = rawText.substring(6, titleEnd);
        }
        String uri = rawText.substring(titleEnd + 1);
        return new URIParsedResult(uri, title);
      }
    }
    return null;
  }

}
