package com.brirodex.listener.util;

import java.math.BigDecimal;

public class FloatUtils {

  /**
   * @return The sum
   */
  public static float add(float f1, float f2) {
    // Going through the string form makes 0.1f exactly 0.1 rather than its binary expansion.
    BigDecimal b1 = new BigDecimal(f1 + "");
    BigDecimal b2 = new BigDecimal(f2 + "");
    return b1.add(b2).floatValue();
  }

  /**
   * @return The difference f1 - f2
   */
  public static float subtract(float f1, float f2) {
    BigDecimal b1 = new BigDecimal(f1 + "");
    BigDecimal b2 = new BigDecimal(f2 + "");
    return b1.subtract(b2).floatValue();
  }

  /**
   * @return The product
   */
  public static float multiply(float f1, float f2) {
    BigDecimal b1 = new BigDecimal(f1 + "");
    BigDecimal b2 = new BigDecimal(f2 + "");
    return b1.multiply(b2).floatValue();
  }

  /**
   * @return The quotient
   */
  public static float divide(float f1, float f2) {
    // Rounds to two decimal places, half up. A zero divisor makes BigDecimal throw
    // ArithmeticException.
    return divide(f1, f2, 2, BigDecimal.ROUND_HALF_UP);
    //  2表示2位小数，而BigDecimal.ROUND_HALF_UP表示四舍五入
  }

  /**
   * Rounds a float to the nearest int, halves away from zero.
   */
  public static int floatToInT(float f) {
    // Halves round away from zero: 2.5 gives 3, -2.5 gives -3.
    if (f > 0) {
      f += 0.5f;
    } else if (f < 0) {
      f -= 0.5f;
    }
    return (int) f;
  }

  /**
   * @return The quotient with the given scale and rounding mode
   */
  public static float divide(
                             float f1, float f2, int newScale, int roundingMode) {
    BigDecimal b1 = new BigDecimal(f1 + "");
    BigDecimal b2 = new BigDecimal(f2 + "");
    return b1.divide(b2, newScale, roundingMode).floatValue();
  }

  /**
   * For example, 37 gives 98.6.
   */
  public static float convertUnitC2F(float c) {
    return add(multiply(c, 1.8f), 32);
  }
}
