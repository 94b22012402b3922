package com.galronia.sdk.Barcode.result;

/**
 * The data that a barcode's text holds, parsed into the fields of its type.
 */
public abstract class ParsedResult {

  /**
   * Fixed by each subclass's constructor; never changes.
   */
  private final ParsedResultType type;

  protected ParsedResult(ParsedResultType type) {
    this.type = type;
  }

  public final ParsedResultType getType() {
    return type;
  }

}
