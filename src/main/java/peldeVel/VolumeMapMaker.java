/*
 * Builds 257-entry float curves for VolumeMap. Most builders sample a formula at x = i/255 for i
 * from 0 to 256. Dividing by 255 puts x = 1 at index 255, the index VolumeMap reads for an input
 * of 1.0, so the last entry becomes a value just past the curve's end, used only as a right-hand
 * neighbour. All curves except the simplex noise one run from 0 at index 0 to 1 at index 255.
 */
package peldeVel;

/**
 * VolumeMapMaker creates the float arrays used by VolumeMap, each holding a
 * curve from a value at zero to a value at one.
 *
 */
public class VolumeMapMaker {

   /**
    * VolumeMap scales by length - 2, so 257 entries give 255 steps plus one padding entry.
    */
   private static final int VOLUME_MAP_SIZE = 257;

   /** the simplest 'map' has no shape and so is linear  */
   public static float[] makeLinearVolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      // Example: index 255 gives 255/255 = 1, and index 256 gives about 1.0039, the padding entry
      // above the top.
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         audioData[i] = (float) (i / denominator);
      }
      return audioData;
   }

   /**  one minus a quarter cycle of a cosine  */
   public static float[] makeReverseCosVolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         // The angle reaches pi/2 at index 255, so the curve runs from 1 - cos 0 = 0 to 1 -
         // cos(pi/2) = 1, rising slowly at first.
         audioData[i] = 1f - (float) Math.cos(i * Math.PI / (2d * denominator));
      }
      return audioData;
   }

   /** try 2 to the power of x  */
   public static float[] makeExp2VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         // Subtracting 1 moves 2^0 = 1 down to 0, and 2^1 - 1 = 1 at index 255, so no further
         // scaling is needed.
         audioData[i] = (float) Math.pow(2d, x) - 1f;
      }
      return audioData;
   }

   /** try 10 to the power of x  */
   public static float[] makeExp10VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      // Dividing by 10 - 1 = 9 makes x = 1 give exactly 1. At x = 0.5 this gives (3.162 - 1)/9,
      // about 0.24.
      double volumeRange = 9d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) ((Math.pow(10d, x) - 1d) / volumeRange);
      }
      return audioData;
   }

   public static float[] makeExp20VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      // The same scaling with 20 - 1 = 19. At x = 0.5 this gives (4.472 - 1)/19, about 0.18.
      double volumeRange = 19d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) ((Math.pow(20d, x) - 1d) / volumeRange);
      }
      return audioData;
   }

   public static float[] makeX2VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         // At x = 0.5 this gives 0.25. The higher powers below give 0.125, 0.0625 and so on,
         // pushing the curve further toward zero at low inputs.
         audioData[i] = (float) (Math.pow(x, 2d));
      }
      return audioData;
   }

   public static float[] makeX3VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 3d));
      }
      return audioData;
   }

   public static float[] makeX4VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 4d));
      }
      return audioData;
   }

   public static float[] makeX5VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 5d));
      }
      return audioData;
   }

   public static float[] makeX6VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 6d));
      }
      return audioData;
   }

   public static float[] makeX7VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 7d));
      }
      return audioData;
   }

   /** x to the power of 10  */
   public static float[] makeX10VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         audioData[i] = (float) (Math.pow(x, 10d));
      }
      return audioData;
   }

   /**
    * make a curve from zero to one which has a starting derivative of zero
    * and an ending derivative of zero: a smooth, S shaped interpolation
    * curve between zero and one.
    */
   public static float[] makeIans3223VolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         // At x = 0.5 this gives 0.75 - 0.25 = 0.5, the curve's midpoint, and at x = 0.25 it gives
         // 0.15625.
         audioData[i] = (float) ((3d * x * x) - (2d * x * x * x));
      }
      return audioData;
   }

   public static float[] makeProportionalVolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      double denominator = VOLUME_MAP_SIZE - 2d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = (i / (denominator));
         // e is about 2.718, so this curve lies between the x^2 and x^3 maps. At x = 0.5 it gives
         // about 0.152.
         audioData[i] = (float) Math.pow(x, Math.E);
      }
      return audioData;
   }

   /** produces an exponential curve rising from 2 to the power of -11 */
   public static float[] makeSimplexNoiseVolumeMap() {
      float[] audioData = new float[VOLUME_MAP_SIZE];
      // Dividing by 287 rather than 255 keeps the exponent from reaching zero. At index 256, x =
      // 11 - 2816/287, about 1.19, so the top entry is about 0.44 rather than 1.
      double denominator = VOLUME_MAP_SIZE + 30d;
      for (int i = 0; i < VOLUME_MAP_SIZE; i++) {
         double x = 11d - (11 * i / denominator);
         audioData[i] = (float) Math.pow(2d, -1d * x);
      }
      return audioData;
   }

   public static void main(String[] args) {
      // Builds the simplex noise map and discards it. Nothing is printed.
      makeSimplexNoiseVolumeMap();
   }
}
