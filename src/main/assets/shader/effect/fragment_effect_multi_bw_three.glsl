// Three bands: black and white above and below, colour in the middle.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform float scale;

void main() {
    vec2 uv = textureCoordinate;
    float band = floor(uv.y * 3.0);
    vec2 sample = vec2(0.5 + (uv.x - 0.5) / scale, 0.5 + (fract(uv.y * 3.0) - 0.5) / scale);
    vec4 color = texture2D(inputTexture, sample);
    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = band == 1.0 ? color : vec4(vec3(gray), color.a);
}
