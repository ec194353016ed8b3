/*
 * LEFT lowers the head's index by one and RIGHT raises it.
 */
package core;

/**
 * Where the head moves after a transition has written its symbol.
 */
public enum Direction {
    LEFT, RIGHT
}
