package com.galribex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdInfoTest {
	@Test
	public void sha1HexGivesFortyLowercaseHexDigitsAndNullForNull() {
		// 0x06, the fifth byte, keeps its leading zero
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AdInfo.sha1Hex("abc"));
		// A null input must give null rather than throw an exception.
		assertNull(AdInfo.sha1Hex(null));
	}
}
