/*
 * Declares a single operation that applies the transform described by TransformParams.
 */
package app.filter.transform;

public interface Transformer {
    void apply(TransformParams transformParams);
}
