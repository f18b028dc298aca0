package peldeVel;

/**
 * The Sinewave table used in audioframe. All the FMOperators use the
 * SineTable class to read a single cycle of a sinewave table. The table
 * holds one sample more than its operational size, so interpolation can
 * read one past the last operational index.
 */
public class SineTable {

   /**
    * The table is built once, when the class loads.
    */
   static final float[] data = WaveTableMaker.makeSineWaveTable();

   public static float get(int i) {
      return data[i];
   }

   /**
    * Linear interpolation between ii and ii + 1. The index must be at least 0 and below the
    * operational size, or data[ii + 1] throws.
    */
   public static float get(float i) {
      int ii = (int) i;
      return (data[ii + 1] * (i - ii)) + (data[ii] * ((ii + 1) - i));
   }

   public static int getMask() {
      // This is fixed and does not follow the table length.
      return 1023;
   }

   public static int getOperationalSize() {
      return data.length - 1;
   }
}
