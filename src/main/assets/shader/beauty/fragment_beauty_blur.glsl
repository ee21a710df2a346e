precision mediump float;
varying vec2 textureCoordinate;
varying vec4 blurShiftCoordinates[4];
uniform sampler2D inputTexture;

void main() {
    vec3 sum = texture2D(inputTexture, textureCoordinate).rgb * 0.18;
    sum += texture2D(inputTexture, blurShiftCoordinates[0].xy).rgb * 0.15;
    sum += texture2D(inputTexture, blurShiftCoordinates[0].zw).rgb * 0.15;
    sum += texture2D(inputTexture, blurShiftCoordinates[1].xy).rgb * 0.12;
    sum += texture2D(inputTexture, blurShiftCoordinates[1].zw).rgb * 0.12;
    sum += texture2D(inputTexture, blurShiftCoordinates[2].xy).rgb * 0.09;
    sum += texture2D(inputTexture, blurShiftCoordinates[2].zw).rgb * 0.09;
    sum += texture2D(inputTexture, blurShiftCoordinates[3].xy).rgb * 0.05;
    sum += texture2D(inputTexture, blurShiftCoordinates[3].zw).rgb * 0.05;
    gl_FragColor = vec4(sum, 1.0);
}
