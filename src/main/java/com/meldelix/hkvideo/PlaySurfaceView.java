/*
 * SurfaceView whose measured size is fixed by setCurWidth and setCurHeighth and whose holder
 * receives HCNetSDK live video. startPreview and stopPreview keep m_iPreviewHandle in step with
 * the SDK session.
 */
package com.meldelix.hkvideo;

import android.content.Context;
import android.view.SurfaceView;

import com.hikvision.netsdk.HCNetSDK;

/**
 * Live view of one device channel: a SurfaceView of the size DemoActivity sets, which HCNetSDK
 * plays into.
 */
public class PlaySurfaceView extends SurfaceView {

    /** -1 while nothing plays. */
    public int m_iPreviewHandle = -1;
    private int curWidth;
    private int curHeight;

    public PlaySurfaceView(Context context) {
        super(context);
    }

    public void setCurWidth(int width) {
        curWidth = width;
    }

    public void setCurHeighth(int height) {
        curHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; until both setters run, the view measures 0 by 0.
        setMeasuredDimension(curWidth, curHeight);
    }

    public boolean startPreview(int userId, int channel) {
        m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay(userId, channel, getHolder());
        // Any negative handle counts as failure, and stopPreview then makes no SDK call.
        return m_iPreviewHandle >= 0;
    }

    public void stopPreview() {
        if (m_iPreviewHandle >= 0) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPreviewHandle);
            m_iPreviewHandle = -1;
        }
    }
}
