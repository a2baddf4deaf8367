/*
 * Holds one film entry's text fields and an optional poster; loadPromoInfo fills it from a list0
 * line.
 */
package brabenia.utils;

import unnamed.Image;

public final class FilmInfo
{
   public String title;
   public String cinema;
   public String date;
   public String genre;
   public String id;
   public Image poster;
   public String runtime;

   /**
    * Parameters fill differently named fields: director goes to cinema, cast to date, release to
    * runtime.
    */
   public FilmInfo(String title, String director, String cast, String genre, String release,
                   String id)
   {
      poster = null;
      this.title = title;
      this.cinema = director;
      this.date = cast;
      this.genre = genre;
      this.id = id;
      this.runtime = release;
   }

}
