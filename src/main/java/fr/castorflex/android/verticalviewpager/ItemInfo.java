/*
 * Mutable per-item record holding an object with its position, a scrolling flag and two float
 * values.
 */
package fr.castorflex.android.verticalviewpager;

final class ItemInfo {
  Object object;
  int position;
  boolean scrolling;
  float widthFactor;
  float offset;
}
