/*
 * Parsed result of type ISBN carrying the ISBN text exactly as given, unchecked.
 */
package com.galronia.sdk.Barcode.result;

public final class ISBNParsedResult extends ParsedResult {

  private final String isbn;

  public ISBNParsedResult(String isbn) {
    super(ParsedResultType.ISBN);
    this.isbn = isbn;
  }

  public String getISBN() {
    return isbn;
  }

}
