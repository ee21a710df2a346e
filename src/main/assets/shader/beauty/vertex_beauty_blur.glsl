// Gaussian blur over 9 taps, the offsets between taps set by texelWidthOffset/texelHeightOffset.
attribute vec4 aPosition;
attribute vec4 aTextureCoord;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 textureCoordinate;
varying vec4 blurShiftCoordinates[4];

void main() {
    gl_Position = aPosition;
    textureCoordinate = aTextureCoord.xy;
    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);
    blurShiftCoordinates[0] = vec4(textureCoordinate - singleStepOffset, textureCoordinate + singleStepOffset);
    blurShiftCoordinates[1] = vec4(textureCoordinate - 2.0 * singleStepOffset, textureCoordinate + 2.0 * singleStepOffset);
    blurShiftCoordinates[2] = vec4(textureCoordinate - 3.0 * singleStepOffset, textureCoordinate + 3.0 * singleStepOffset);
    blurShiftCoordinates[3] = vec4(textureCoordinate - 4.0 * singleStepOffset, textureCoordinate + 4.0 * singleStepOffset);
}
