#!/bin/sh
# Part of the server stand-in: makes its small catalogue media (pictures, clips, music) in
# data/files with Debian's ffmpeg. Run once; the files are kept in the tree.
set -e
cd "$(dirname "$0")/data/files"
i=1
for c in 3b7dd8 e0694f 4caf7a f2b84b 8e5bd6 d94c8b 2fa7a0 6b6b6b; do
  ffmpeg -y -loglevel error -f lavfi -i "color=c=0x$c:s=90x160:d=1" \
    -vf "drawbox=x=0:y=96:w=90:h=20:color=white@0.6:t=fill" -frames:v 1 "pic_$i.png"
  i=$((i+1))
done
i=1
for c in 3b7dd8 e0694f 4caf7a; do
  f=$((300 + i * 110))
  # a white square moving right, and a light bar near the bottom where subtitles would be
  ffmpeg -y -loglevel error -f lavfi -i "color=c=0x$c:s=180x320:d=2:r=10" \
    -f lavfi -i "color=c=white:s=40x40:d=2:r=10" -f lavfi -i "sine=frequency=$f:duration=2" \
    -filter_complex "[0:v]drawbox=x=20:y=260:w=140:h=24:color=0xf0f0f0:t=fill[bg];[bg][1:v]overlay=x='20+t*50':y=120[v]" \
    -map "[v]" -map 2:a -c:v libx264 -preset veryslow -crf 32 -pix_fmt yuv420p -c:a aac -b:a 24k -shortest "clip_$i.mp4"
  i=$((i+1))
done
# two clips per luxury-car type (materials of type suv, sedan, sports): a white car driving across
for tc in suv:8e5bd6 sedan:d94c8b sports:2fa7a0; do
  t=${tc%%:*}
  for n in 1 2; do
    ffmpeg -y -loglevel error -f lavfi -i "color=c=0x${tc#*:}:s=180x320:d=2:r=10" \
      -f lavfi -i "color=c=white:s=60x30:d=2:r=10" -f lavfi -i "sine=frequency=$((200 + n * 100)):duration=2" \
      -filter_complex "[0:v][1:v]overlay=x='t*60':y=$((80 + n * 80))[v]" \
      -map "[v]" -map 2:a -c:v libx264 -preset veryslow -crf 32 -pix_fmt yuv420p -c:a aac -b:a 24k -shortest "car_${t}_$n.mp4"
  done
done
ffmpeg -y -loglevel error -f lavfi -i "sine=frequency=440:duration=3" -c:a libmp3lame -b:a 32k music_1.mp3
ffmpeg -y -loglevel error -f lavfi -i "sine=frequency=523:duration=3" -c:a libmp3lame -b:a 32k music_2.mp3
# a one-page PDF for the tutorial documents
python3 - <<'PY'
objs = [b"<< /Type /Catalog /Pages 2 0 R >>", b"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        b"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>"]
content = b"BT /F1 18 Tf 20 100 Td (Tweet tutorial: write, split, render) Tj ET"
objs.append(b"<< /Length %d >>\nstream\n" % len(content) + content + b"\nendstream")
objs.append(b"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
out, offs = b"%PDF-1.4\n", []
for i, o in enumerate(objs, 1):
    offs.append(len(out))
    out += b"%d 0 obj\n" % i + o + b"\nendobj\n"
xref = len(out)
out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offs)
out += b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
open("guide_1.pdf", "wb").write(out)
PY
