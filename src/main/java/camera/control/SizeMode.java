package camera.control;

/**
 * How a size is chosen among the camera's sizes of the target ratio: the smallest, the largest
 * bigger one, the largest not bigger (within 80%), or the smallest bigger (within 80%).
 */
public enum SizeMode {
    Min,
    Max,
    Lower,
    Larger
}
