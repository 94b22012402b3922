/*
 * Parsed result of type URI carrying a URI and a title, both stored exactly as given, without any
 * checks.
 */
package com.galronia.sdk.Barcode.result;

public final class URIParsedResult extends ParsedResult {

  private final String uri;
  private final String title;

  public URIParsedResult(String uri, String title) {
    super(ParsedResultType.URI);
    this.uri = uri;
    this.title = title;
  }

  public String getURI() {
    return uri;
  }

  public String getTitle() {
    return title;
  }

}
