/*
 * Runs a FORMAT and TEXT from the command line through both barcode result parsers and prints each
 * result that is not null. If neither parser gives a result, it prints one fallback line.
 */
package com.galronia.sdk.Barcode;

import com.galronia.sdk.Barcode.Decoder.BarcodeFormat;
import com.galronia.sdk.Barcode.Decoder.Result;
import com.galronia.sdk.Barcode.result.ISBNParsedResult;
import com.galronia.sdk.Barcode.result.ISBNResultParser;
import com.galronia.sdk.Barcode.result.URIParsedResult;
import com.galronia.sdk.Barcode.result.URLTOResultParser;

/**
 * Hands a decoded barcode to both parsers and prints what comes back:
 * java -cp target/classes:target/test-classes com.galronia.sdk.Barcode.BarcodeExample FORMAT TEXT
 */
public final class BarcodeExample {

  public static void main(String[] args) {
    // args[0] must be a BarcodeFormat constant name, or valueOf throws IllegalArgumentException;
    // fewer than two arguments throws ArrayIndexOutOfBoundsException.
    Result result = new Result(args[1], BarcodeFormat.valueOf(args[0]));
    ISBNParsedResult isbn = new ISBNResultParser().parse(result);
    URIParsedResult uri = new URLTOResultParser().parse(result);
    if (isbn != null) {
      System.out.println(isbn.getType() + " isbn=" + isbn.getISBN());
    }
    if (uri != null) {
      System.out.println(uri.getType() + " uri=" + uri.getURI() + " title=" + uri.getTitle());
    }
    if (isbn == null && uri == null) {
      System.out.println("neither parser took it");
    }
  }

}
