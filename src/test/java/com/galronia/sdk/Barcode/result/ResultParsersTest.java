/*
 * Tests ISBNResultParser and URLTOResultParser through helpers that wrap text in a Result. A
 * parser gives null when it does not take the text, and each test asserts either the parsed fields
 * or that null.
 */
package com.galronia.sdk.Barcode.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galronia.sdk.Barcode.Decoder.BarcodeFormat;
import com.galronia.sdk.Barcode.Decoder.Result;

import org.junit.Test;

public class ResultParsersTest {
  private static ISBNParsedResult isbn(String text, BarcodeFormat format) {
    return new ISBNResultParser().parse(new Result(text, format));
  }

  private static URIParsedResult urlto(String text) {
    return new URLTOResultParser().parse(new Result(text, BarcodeFormat.QR_CODE));
  }

  @Test
  public void ean13With978Or979IsAnIsbn() {
    ISBNParsedResult result = isbn("9780306406157", BarcodeFormat.EAN_13);
    assertEquals(ParsedResultType.ISBN, result.getType());
    assertEquals("9780306406157", result.getISBN());
    assertEquals("9791234567896", isbn("9791234567896", BarcodeFormat.EAN_13).getISBN());
  }

  @Test
  public void otherFormatLengthOrPrefixIsNoIsbn() {
    // Text that is a valid ISBN as EAN_13 gives null under QR_CODE, so the format is checked as
    // well as the digits.
    assertNull(isbn("9780306406157", BarcodeFormat.QR_CODE));
    // Twelve digits, one short of EAN-13's thirteen.
    assertNull(isbn("978030640615", BarcodeFormat.EAN_13));
    // A valid thirteen-digit EAN whose prefix is 400, not 978 or 979.
    assertNull(isbn("4006381333931", BarcodeFormat.EAN_13));
  }

  @Test
  public void urltoGivesUriAndTitle() {
    // Only the colon that ends the title splits the text, so the colons in "http:" and ":b" stay
    // in the URI.
    URIParsedResult result = urlto("urlto:Example:http://example.com/a:b");
    assertEquals(ParsedResultType.URI, result.getType());
    assertEquals("http://example.com/a:b", result.getURI());
    assertEquals("Example", result.getTitle());
    // The prefix is matched in upper case too.
    assertEquals("http://example.com", urlto("URLTO:Home:http://example.com").getURI());
    // An empty title between the two colons gives a null title, not an empty one.
    URIParsedResult untitled = urlto("urlto::http://example.com");
    assertNull(untitled.getTitle());
    assertEquals("http://example.com", untitled.getURI());
  }

  @Test
  public void noTitleColonOrOtherPrefixIsNoUrlto() {
    // With no colon after the prefix, there is no separator between a title and a URI.
    assertNull(urlto("urlto:http//example.com"));
    assertNull(urlto("http://example.com"));
  }
}
