/*
 * Static helpers that move text between Java strings and fixed-length byte buffers: string2ASCII
 * fills a buffer of exactly maxLen bytes one char at a time through char2ASCII, and toValidString
 * cuts a string at its first NUL character.
 */
package com.meldelix.hkvideo;

public class CommonMethod
{
    /**字符串转 ASCII字符流
     * param strIn 原始字符串
     * param maxLen 最大长度
     */
    public static byte[] string2ASCII(String strIn, int maxLen)
    {
        if (null == strIn || "".equals(strIn))
        {
            return null;
        }
        
        //拆分 字符流
        char[] chars = strIn.toCharArray();
        
        byte[] ascArr = new byte[maxLen];
        
        // The result is always maxLen bytes long: shorter input is padded with zero bytes and
        // longer input is cut off, so "abc" with maxLen 5 gives 97,98,99,0,0 and "abcdef" with
        // maxLen 3 gives 97,98,99 with no terminator.
        for (int i = 0; i < maxLen; i++)
        {
            if (i < chars.length)
            {
                ascArr[i] = char2ASCII(chars[i]);
            }
            else
            {
                ascArr[i] = char2ASCII('\0');
            }
        }
        
        
        return ascArr;
    }
    
    /**获取有效的字符串（截取到第一个 '\0' 为止）
     */
    public static String toValidString(String str)
    {
        String[] strings = str.split("\0", 2);
                
        return strings[0];
         
    }
    
    /**字符转ASCII码
     */
    public static byte char2ASCII(char cIn)
    {
        return (byte)cIn;
    }

    
}
