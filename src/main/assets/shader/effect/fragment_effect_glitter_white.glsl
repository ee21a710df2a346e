// Flash white: the frame mixed with white by the pulsing "color" amount.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform float color;

void main() {
    vec4 base = texture2D(inputTexture, textureCoordinate);
    gl_FragColor = mix(base, vec4(1.0), color * 0.6);
}
