/*
 * Pairs a value with display text; toString returns the value.
 */
package brabenia.utils;

public final class Option
{
   public String value;
   public String text;

   public final String toString()
   {
      return this.value;
   }

}
