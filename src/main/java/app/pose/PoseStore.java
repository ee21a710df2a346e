/*
 * A single shared store of pose frames, each kept under an integer position and read as a flat
 * float array of interleaved x,y pairs, so point n sits at indices 2n and 2n+1. The getters copy
 * fixed ranges of points from one frame into caller-supplied buffers. getNormalizedPoints chains
 * computeDerivedPoints, which adds midpoint and reflected points, and applyRotation, which writes
 * direction vectors chosen by the rotation and mirror settings, then rescales every value from
 * [-1,1] to [0,1]. Frame access is serialized on the instance monitor.
 */
package app.pose;

import android.util.SparseArray;

/**
 * ポーズデータを保持する
 */
public final class PoseStore {

	/**
	 * Aliases the instance, so synchronized methods and synchronized(lock) blocks share one
	 * monitor.
	 */
	private final Object lock = this;
	private final SparseArray<PathSegment> frames = new SparseArray<>();

	private boolean mirrored;
	private float rotation;

	public void adjustPoints(float[] data, int position) {}

	public void fillExtraPoints(float[] data, int position) {}

	public void fillReservedPoints(float[] data, int position) {}

	// 回転に応じた方向ベクトル (インデックス 228〜243) を設定する
	private void applyRotation(float[] data) {
		// Fills points 114 to 121; for a rotation other than 0 to 3 the first eight slots keep
		// whatever they held.
		if (data != null && data.length >= 244) {
			if (rotation == 0.0f) {
				data[228] = 0.0f;
				data[229] = 1.0f;
				data[230] = 1.0f;
				data[231] = 1.0f;
				data[232] = 1.0f;
				data[233] = 0.0f;
				data[234] = 1.0f;
				data[235] = -1.0f;
			} else if (rotation == 1.0f) {
				data[228] = 1.0f;
				data[229] = 0.0f;
				data[230] = 1.0f;
				data[231] = -1.0f;
				data[232] = 0.0f;
				data[233] = -1.0f;
				data[234] = -1.0f;
				data[235] = -1.0f;
			} else if (rotation == 2.0f) {
				data[228] = -1.0f;
				data[229] = 0.0f;
				data[230] = -1.0f;
				data[231] = 1.0f;
				data[232] = 0.0f;
				data[233] = 1.0f;
				data[234] = 1.0f;
				data[235] = 1.0f;
			} else if (rotation == 3.0f) {
				data[228] = 0.0f;
				data[229] = -1.0f;
				data[230] = -1.0f;
				data[231] = -1.0f;
				data[232] = -1.0f;
				data[233] = 0.0f;
				data[234] = -1.0f;
				data[235] = 1.0f;
			}
			// Points 118 to 121 are always the negations of points 114 to 117.
			data[236] = -data[228];
			data[237] = -data[229];
			data[238] = -data[230];
			data[239] = -data[231];
			data[240] = -data[232];
			data[241] = -data[233];
			data[242] = -data[234];
			data[243] = -data[235];
			// Mirroring negates both coordinates of all eight direction points.
			if (mirrored) {
				for (int i = 0; i < 8; ++i) {
					data[(114 + i) * 2] = -data[(114 + i) * 2];
					data[(114 + i) * 2 + 1] = -data[(114 + i) * 2 + 1];
				}
			}
		}
	}

	public static PoseStore getInstance() {
		return SingletonHolder.instance;
	}

	private PoseStore() {}

	/**
	 * The JVM creates the instance once, on the first getInstance call.
	 */
	private static class SingletonHolder {
		public static PoseStore instance = new PoseStore();
	}

	public void setRotation(int rotation) {
		// Stored as a float and matched exactly against 0 to 3 in applyRotation.
		this.rotation = rotation;
	}

	public synchronized void getBodyPoints(float[] out, int position) {
		// Returns without writing if out is null or too short, position is not below frameCount,
		// or no frame is stored under that key.
		if (out == null || out.length < 40 || position >= frames.size() || frames.get(position) == null) {
			return;
		}
		// Copies the 20 points 84 to 103 into out[0..39].
		for (int i = 0; i < 20; ++i) {
			out[i*2] = frames.get(position).data[(i + 84) * 2];
			out[i*2 + 1] = frames.get(position).data[(i + 84) * 2 + 1];
		}
	}

	// ---------------------------------------------------------------
	// ポーズ検出用座標取得
	// ---------------------------------------------------------------

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public synchronized void getUpperBodyPoints(float[] out, int position) {
		if (out == null || out.length < 24 || position >= frames.size() || frames.get(position) == null) {
			return;
		}
		// Copies the 12 points 84 to 95 into out[0..23].
		for (int i = 84; i < 96; ++i) {
			out[(i - 84) * 2] = frames.get(position).data[i * 2];
			out[(i - 84) * 2 + 1] = frames.get(position).data[i * 2 + 1];
		}
	}

	public synchronized void computeDerivedPoints(float[] out, int position) {
		if (out == null || position >= frames.size() || frames.get(position) == null) {
			return;
		} else if (frames.get(position).data.length + 16 > out.length) {
			return;
		}
		System.arraycopy(frames.get(position).data, 0, out, 0, frames.get(position).data.length);
		float[] otherMidPoint = new float[2];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_98*2], out[ValueTable.VALUE_98*2 + 1], out[ValueTable.VALUE_102*2], out[ValueTable.VALUE_102*2 + 1]);
		out[ValueTable.VALUE_106*2] = otherMidPoint[0];
		out[ValueTable.VALUE_106*2 + 1] = otherMidPoint[1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_35*2], out[ValueTable.VALUE_35*2 + 1], out[ValueTable.VALUE_65*2], out[ValueTable.VALUE_65*2 + 1]);
		out[ValueTable.VALUE_107*2] = otherMidPoint[0];
		out[ValueTable.VALUE_107*2 + 1] = otherMidPoint[1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_40*2], out[ValueTable.VALUE_40*2 + 1], out[ValueTable.VALUE_70*2], out[ValueTable.VALUE_70*2 + 1]);
		out[ValueTable.VALUE_108*2] = otherMidPoint[0];
		out[ValueTable.VALUE_108*2 + 1] = otherMidPoint[1];
		// Point 110 is point 49 reflected through point 43; for example x43=0.2 and x49=0.5 give
		// 0.4-0.5=-0.1. It must be written before points 109 and 111, which average with it.
		out[ValueTable.VALUE_110*2] = out[ValueTable.VALUE_43*2] * 2 - out[ValueTable.VALUE_49*2];
		out[ValueTable.VALUE_110*2 + 1] = out[ValueTable.VALUE_43*2 + 1] * 2 - out[ValueTable.VALUE_49*2 + 1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_34*2], out[ValueTable.VALUE_34*2 + 1], out[ValueTable.VALUE_110*2], out[ValueTable.VALUE_110*2 + 1]);
		out[ValueTable.VALUE_109*2] = otherMidPoint[0];
		out[ValueTable.VALUE_109*2 + 1] = otherMidPoint[1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_41*2], out[ValueTable.VALUE_41*2 + 1], out[ValueTable.VALUE_110*2], out[ValueTable.VALUE_110*2 + 1]);
		out[ValueTable.VALUE_111*2] = otherMidPoint[0];
		out[ValueTable.VALUE_111*2 + 1] = otherMidPoint[1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_4*2], out[ValueTable.VALUE_4*2 + 1], out[ValueTable.VALUE_82*2], out[ValueTable.VALUE_82*2 + 1]);
		out[ValueTable.VALUE_112*2] = otherMidPoint[0];
		out[ValueTable.VALUE_112*2 + 1] = otherMidPoint[1];
		PointMath.setMidpoint(otherMidPoint, out[ValueTable.VALUE_28*2], out[ValueTable.VALUE_28*2 + 1], out[ValueTable.VALUE_83*2], out[ValueTable.VALUE_83*2 + 1]);
		out[ValueTable.VALUE_113*2] = otherMidPoint[0];
		out[ValueTable.VALUE_113*2 + 1] = otherMidPoint[1];
	}

	public synchronized void getLimbPoints(float[] out, int position) {
		if (out == null || out.length < 32 || position >= frames.size() || frames.get(position) == null) {
			return;
		}
		// Points 52 to 63 fill out[0..23]; points 72, 73, 75 and 76 then fill out[24..31].
		for (int i = 52; i < 64; ++i) {
			out[(i - 52) * 2] = frames.get(position).data[i * 2];
			out[(i - 52) * 2 + 1] = frames.get(position).data[i * 2 + 1];
		}
		out[24] = frames.get(position).data[144];
		out[25] = frames.get(position).data[145];
		out[26] = frames.get(position).data[146];
		out[27] = frames.get(position).data[147];
		out[28] = frames.get(position).data[150];
		out[29] = frames.get(position).data[151];
		out[30] = frames.get(position).data[152];
		out[31] = frames.get(position).data[153];
	}

	public PathSegment getFrame(int position) {
		synchronized (lock) {
			// A missing frame yields a fresh empty PathSegment that is not stored, so later
			// lookups still find nothing.
			PathSegment frames = this.frames.get(position);
			if (frames == null) {
				frames = new PathSegment();
			}
			return frames;
		}
	}

	public void clearFrames() {
		synchronized (lock) {
			frames.clear();
		}
	}

	public void setFrame(int position, PathSegment value) {
		synchronized (lock) {
			this.frames.put(position, value);
		}
	}

	public void getNormalizedPoints(float[] in, float[] out, int position) {
		if (in == null || in.length != 244 || out == null || out.length != 244) {
			return;
		}
		// Overwrites in with the frame data plus derived points; if that step returns early, in
		// keeps its previous contents and is still rotated and rescaled.
		computeDerivedPoints(in, position);
		applyRotation(in);
		for (int i = 0; i < in.length; ++i) {
			// Maps [-1,1] onto [0,1]: -1 becomes 0, 0.2 becomes 0.6, 1 stays 1.
			out[i] = in[i] * 0.5f + 0.5f;
		}
	}

	public int frameCount() {
		return this.frames.size();
	}

	public synchronized void getCompactPoints(float[] out, int position) {
		if (out == null || out.length < 80 || position >= frames.size() || frames.get(position) == null) {
			return;
		}
		// Packs 40 points into out[0..79]: points 0 to 3, 29 to 33, 42 to 44 and 52 to 73, then
		// 75, 76, 78 and 79.
		for (int i = 0; i < 4; ++i) {
			out[i*2] = frames.get(position).data[i*2];
			out[i*2 + 1] = frames.get(position).data[i*2 + 1];
		}
		for (int i = 29; i < 34; ++i) {
			out[(i - 29 + 4) * 2] = frames.get(position).data[i * 2];
			out[(i - 29 + 4) * 2 + 1] = frames.get(position).data[i * 2 + 1];
		}
		for (int i = 42; i < 45; ++i) {
			out[(i - 42 + 9) * 2] = frames.get(position).data[i * 2];
			out[(i - 42 + 9) * 2 + 1] = frames.get(position).data[i * 2 + 1];
		}
		for (int i = 52; i < 74; ++i) {
			out[(i - 52 + 12) * 2] = frames.get(position).data[i * 2];
			out[(i - 52 + 12) * 2 + 1] = frames.get(position).data[i * 2 + 1];
		}
		out[68] = frames.get(position).data[150];
		out[69] = frames.get(position).data[151];
		out[70] = frames.get(position).data[152];
		out[71] = frames.get(position).data[153];
		out[72] = frames.get(position).data[156];
		out[73] = frames.get(position).data[157];
		out[74] = frames.get(position).data[158];
		out[75] = frames.get(position).data[159];
		// The last two slots are new points: the midpoint of points 3 and 44, then the midpoint of
		// points 29 and 44.
		out[76] = (frames.get(position).data[6] + frames.get(position).data[88]) * 0.5f;
		out[77] = (frames.get(position).data[7] + frames.get(position).data[89]) * 0.5f;
		out[78] = (frames.get(position).data[58] + frames.get(position).data[88]) * 0.5f;
		out[79] = (frames.get(position).data[59] + frames.get(position).data[89]) * 0.5f;
	}

	public void trimFrames(int maxFrames) {
		synchronized (lock) {
			if (this.frames.size() > maxFrames) {
				// SparseArray keeps keys sorted, so this keeps the maxFrames entries with the
				// lowest positions.
				this.frames.removeAtRange(maxFrames, this.frames.size() - maxFrames);
			}
		}
	}

	public boolean hasFrames() {
		synchronized (lock) {
			return this.frames.size() > 0;
		}
	}

	public SparseArray<PathSegment> getFrames() {
		// Returns the internal map itself, so changes made through it bypass the lock.
		return this.frames;
	}
}
