// Soul out of body: a larger, half transparent copy of the frame over the frame.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform float scale;

void main() {
    vec2 uv = textureCoordinate;
    vec2 center = vec2(0.5, 0.5);
    vec2 scaledUv = center + (uv - center) / scale;
    float alpha = 0.4 * (1.0 - (scale - 1.0) / 0.3);
    vec4 base = texture2D(inputTexture, uv);
    vec4 soul = texture2D(inputTexture, scaledUv);
    gl_FragColor = mix(base, soul, alpha);
}
