package com.ellano.duokai_box.utils;

import java.util.Random;

public class RandomUtils {


    /**
     * Returns n random decimal digits, so leading zeros are possible. An n of zero or less gives
     * "".
     */
    public static String randomDigits(int n) {
        String randomStr = "";
        for (int i = 0; i < n; i++) {
            double num = Math.random() * 10;
            randomStr += String.valueOf((int) num);
        }
        return randomStr;
    }


    /**
     * For each position a coin flip picks a digit or a letter. Letters are 65 or 97 plus 0 to 5,
     * so A to F or a to f, and lower-casing leaves only hex characters 0 to 9 and a to f.
     */
    public static String randomAlphaNumeric(int n) {
        Random rand = new Random();
        String randomStr = "";
        for (int i = 0; i < n; i++) {
            String type = rand.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(type)) {
                int  randomint = rand.nextInt(2) % 2 == 0 ? 65 : 97;
                randomStr = randomStr + (char) (randomint + rand.nextInt(6));
            } else if ("num".equalsIgnoreCase(type)) {
                randomStr = randomStr + String.valueOf(rand.nextInt(10));
            }
        }
        return randomStr.toLowerCase();
    }



    /**
     * Joins n two-character hex groups with ':'. For example, n = 6 gives something like
     * "3f:a0:0c:9b:e1:44", which is 17 characters.
     */
    public static String randomMacAddress(int n){
        StringBuffer randomStr = new StringBuffer();
        Random rand = new Random();
        for (int i = 0; i < n; i++) {
            if (i<n-1){
                randomStr.append(randomAlphaNumeric(2) + ":");
            }else {
                randomStr.append(randomAlphaNumeric(2));
            }
        }

        return randomStr.toString().toLowerCase();
    }

}
