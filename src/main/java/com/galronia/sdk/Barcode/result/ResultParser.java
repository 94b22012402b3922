package com.galronia.sdk.Barcode.result;

import com.galronia.sdk.Barcode.Decoder.Result;

/**
 * Turns a decoded barcode into a parsed result of one kind, or null when the text is not of that kind.
 */
public abstract class ResultParser {

  /**
   * Reads only what Result holds: the text and its format.
   */
  public abstract ParsedResult parse(Result result);

}
