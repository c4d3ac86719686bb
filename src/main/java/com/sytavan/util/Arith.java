package com.sytavan.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, e.g. 0.1 * 3 gives 0.3, not 0.30000000000000004.
 */
public class Arith {

	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
}
