/*
 * Maps a fraction from 0 to 1 onto a curve stored as an array, by interpolating linearly between
 * two neighbouring entries. mapSize is two less than the array length, so an input of 1.0 lands on
 * index length - 2, and the right-hand neighbour it reads still exists. The double get clamps its
 * input to 0 - 1.0, while the float get only floors its index at zero. A main method prints the
 * curves that VolumeMapMaker builds at a few sample inputs.
 */
package peldeVel;

/**
 * Volume maps are shaped linearly in array order, and their 'get' method sends
 * into the map a fractional number. If the fractional number is zero, it will
 * return the left edge of the map, if it is one it will return the right edge.
 * 
 */
public class VolumeMap {

   private final float[] mapData;
   /**
    * The highest index an input of 1.0 can reach, leaving one entry above it for the right-hand
    * neighbour. For a 257-entry map this is 255.
    */
   private final int mapSize;

   /** simple constructor */
   public VolumeMap(float[] mapData) {
      // The array is stored, not copied, so later writes to it change the map.
      this.mapData = mapData;
      this.mapSize = mapData.length - 2;
   }

   /**
    * Interpolation for a float in the range 0 - 1.0
    */
   public float get(float i) {

      // Worked example with a 257-entry linear map: i = 0.25 gives v = 63.75 and idx = 63, so the
      // result is 0.75 * data[64] + 0.25 * data[63] = 63.75/255 = 0.25.
      float v = i * mapSize;
      int idx = (int) v;
      // A negative input still reads entries 0 and 1, so the result extends the line of the first
      // segment.
      if (idx < 0) {
         idx = 0;
      }
      // The two weights sum to one, and the nearer neighbour gets the larger share.
      return (mapData[idx + 1] * (v - idx)) + (mapData[idx] * ((idx + 1) - v));   // two point interpolation
   }

   /**
    * Interpolation for a double in the range 0 - 1.0
    */
   public float get(double val) {

      // limit the value passed to this method to 0 - 1.0
      val = Math.min(1.0, Math.max(0.0, val));

      // With val clamped, pointer is at most mapSize, so ptrInt + 1 is at most length - 1. Example
      // for a linear 257-entry map: val 0.5 gives pointer 127.5 and frac 0.5, so the result is
      // (127/255 + 128/255)/2 = 0.5.
      double pointer = val * mapSize;   // scale the value to a position in the map
      int ptrInt = (int) pointer;     // get the int part
      double frac = pointer - ptrInt;    // get the decimal part
      // interpolate between this value and the one above:
      return (float) ((mapData[ptrInt] * (1f - frac)) + (mapData[ptrInt + 1] * frac));
   }

   /**
    * Builds eight maps and prints each one through get(double) at inputs 0, 0.01, 0.1, 0.5, 0.9
    * and 1, so the shapes of the curves can be compared side by side.
    */
   public static void main(String[] args) {
      VolumeMap linearMap = new VolumeMap(VolumeMapMaker.makeLinearVolumeMap());
      VolumeMap reverseCosMap = new VolumeMap(VolumeMapMaker.makeReverseCosVolumeMap());
      VolumeMap exponent2VolumeMap = new VolumeMap(VolumeMapMaker.makeExp2VolumeMap());
      VolumeMap exponent10VolumeMap = new VolumeMap(VolumeMapMaker.makeExp10VolumeMap());
      VolumeMap exponent20VolumeMap = new VolumeMap(VolumeMapMaker.makeExp20VolumeMap());
      VolumeMap expX2VolumeMap = new VolumeMap(VolumeMapMaker.makeX2VolumeMap());
      VolumeMap expX10VolumeMap = new VolumeMap(VolumeMapMaker.makeX10VolumeMap());
      VolumeMap iansVolumeMap = new VolumeMap(VolumeMapMaker.makeIans3223VolumeMap());

      System.out.println("Value 0");
      // A double, so these calls pick the clamping get(double) rather than get(float).
      double x = 0d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
      System.out.println();
      System.out.println("Value 0.01");
      x = 0.01d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
      System.out.println();
      System.out.println("Value 0.1");
      x = 0.1d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
      System.out.println();
      System.out.println("Value 0.5");
      x = 0.5d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
      System.out.println();
      System.out.println("Value 0.9");
      x = 0.9d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
      System.out.println();
      System.out.println("Value 1");
      x = 1d;
      System.out.println("linear: " + linearMap.get(x));
      System.out.println("revCos: " + reverseCosMap.get(x));
      System.out.println("expon2: " + exponent2VolumeMap.get(x));
      System.out.println("expo10: " + exponent10VolumeMap.get(x));
      System.out.println("expo20: " + exponent20VolumeMap.get(x));
      System.out.println("    X2: " + expX2VolumeMap.get(x));
      System.out.println("   X10: " + expX10VolumeMap.get(x));
      System.out.println("ians32: " + iansVolumeMap.get(x));
   }
}
