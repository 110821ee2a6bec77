/*
 * Static helpers for random values, distances, finding a string in an array, splitting a number
 * into decimal digits and turning two points into a velocity.
 */
package jjx.game.commn;

import java.util.Random;

/**
 Mathematical utility methods
*/
public final class MathUtil {
	private static Random random = new Random();
	public static boolean enabled = true;
	
	public static float randomSigned() {
		return (float)Math.random() * 2 - 1;
	}
	
    public static float absoluteDifference(float a, float b) {
        return Math.abs(a-b);
    }
    
    public static float distance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y2-y1) * Math.abs(y2-y1));
    }
    
	public static int randomInt(int min, int max) {
		// A max of 0 returns 0 whatever min is; otherwise min 2, max 5 takes the absolute random
		// value mod 4 and adds 2.
		if (max==0) return 0;
		return Math.abs(random.nextInt()) % (max - (min) + 1) + min;
	}
	
	public static int indexOfString(String[] array, String x) {
		if (array!=null && x!=null) {
			for (int i=0;i<array.length;i++) {
				if (x.equals(array[i])) {
					return i;
				}
			}
			System.out.println("getString id no in array");
			// -1 means not found or a null argument; the cause is printed to standard out.
			return (-1);
		} else {
			System.out.println("getString id null");
			return (-1);
		}
	}
	
	public static final byte[] toDigits(long n) {
		// Negative numbers give a single 0; 305 gives {3, 0, 5}.
		String string = String.valueOf(n < 0 ? 0 : n);
		byte[] digits = new byte[string.length()];
		for (int i=0;i<string.length();i++) {
			digits[i] = (byte)Integer.parseInt(string.substring(i,i+1));
		}
		return digits;
	}
	
	public static float[] computeVelocity(float power, float x, float y, float x1, float y1) {
		// The angle comes from absolute differences, so it lies in 0..90 and is truncated to whole
		// degrees; signs are set below. Power 10 from (0,0) to (3,4): 53 degrees, giving about
		// (-6.02, -7.99).
		double angle = (int)Math.toDegrees(Math.atan(Math.abs(y - y1) / Math.abs(x - x1))); // angle between the two points in whole degrees
		
		float[] result = new float[2];
    	result[0] = (float) (power * Math.cos(Math.toRadians(angle)));
    	result[1] = (float) (Math.sin(Math.toRadians(angle)) * power);
    	
    	if (x < x1) {
    		result[0] = -Math.abs(result[0]);
    	} else result[0] = Math.abs(result[0]);
    	
    	if (y < y1) {
    		result[1] = -Math.abs(result[1]);
    	} else result[1] = Math.abs(result[1]);
    	
    	return result;
	}
}
