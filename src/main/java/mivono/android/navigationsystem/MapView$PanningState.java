/*
 * Pan phases: Waiting between gestures, Started after down, InProgress once moving.
 */
package mivono.android.navigationsystem;

enum MapView$PanningState
{
  Waiting, Started, InProgress;
}
