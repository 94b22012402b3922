package com.galronia.sdk.Barcode.result;

/**
 * Represents the type of data encoded by a barcode -- from plain text, to a URI, to an e-mail address, etc.
 * 
 */
public enum ParsedResultType {
  /**
   * Declaration order fixes each constant's ordinal(), so reordering changes those values.
   */
  ADDRESSBOOK,
  EMAIL_ADDRESS,
  PRODUCT,
  URI,
  TEXT,
  GEO,
  TEL,
  SMS,
  CALENDAR,
  WIFI,
  ISBN
}
