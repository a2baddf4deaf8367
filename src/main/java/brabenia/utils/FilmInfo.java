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

   public FilmInfo(String t, String c, String d, String g, String h,
                   String id)
   {
      poster = null;
      this.title = t;
      this.cinema = c;
      this.date = d;
      this.genre = g;
      this.id = id;
      this.runtime = h;
   }

}
