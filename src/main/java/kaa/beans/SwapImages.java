package kaa.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import kaa.awt.AnimationItem;

/**
 * Allows you to diagram swapping from that one rectangular subset to another.
 * Swaps can proceed as: normal, horizontal, lak lines, wipe, shrink, rotation 
 * and so on. Swapping method is specified by parameter mode. Parameter step 
 * value allows you to adjust dynamics of swapping, and delay sets the holding 
 * time for the current image. Variable SwapInterval creates rate for the full 
 * turn of changing all frames.Type is a vertical strip. Contained in the image 
 * rectangular frames 1..countFrame set from top to bottom. Frame dimension can 
 * swapping is determined by the image geometry and the number of frames 
 * countFrame. 
 * The simplest way of use objects of type SwapImages is to set the widget 
 * parameters, and also to the variable of image type Image. Method update 
 * displays current bitmap. Swapping the next frame refers to the class method 
 * run. 
 */
public class SwapImages extends AnimationItem
{
    private static final long serialVersionUID = 418601366599180027L;
    
    /**
     * Period of images swapping.
     */
    protected int    SwapInterval = 1000;
    
    /**
     * Number of frames (vertical strips).
     */
    protected int    countFrame   =    2;
    
    /**
     * Stage count specification of swapping dynamics.
     */
    protected int    step         =   10;
    
    /**
     * Swapping method.
     */
    protected int    mode;
    
    /**
     * Holding period of current image (in milliseconds).
     */
    protected int    delay        =  200;
    
    protected boolean autoMode    = false;
    
    /**
     * Array of current frame.
     */
    protected transient int[] fr;
    
    /**
     * Array of next frame.
     */
    protected transient int[] frn;
    protected transient int tmp;
    protected transient int imgHeight, imgWidth, subHeight, curFrame;
    protected transient int nextFrame = 1;
    
    public SwapImages()
    {
        SwapInterval = 1000;
        // The field starts at 2, but this constructor sets 3, so a new instance splits the image
        // into three frames.
        countFrame   =    3;
        step         =   10;
        mode         =    0;
        delay        =  200;
        curFrame     =    0;
        nextFrame    =    1;
    }
    
    /**
     * Sets count of frames in the image.
     * @param countFrames is count of frames.
     */
    public void setCountFrame(int countFrames)
    {
        countFrame = countFrames;
    }
    
    /**
     * Returns count of frames in the image.
     * @return is count of frames.
     */
    public int getCountFrame()
    {
        return countFrame;
    }
    
    /**
     * Sets count of stages of swapping dynamics specification.
     * @param step is count of stages.
     */
    public void setStep(int step)
    {
        this.step = step;
    }
    
    /**
     * Returns count of stages of swapping dynamics specification.
     * @return is count of stages.
     */
    public int getStep()
    {
        return step;
    }
    
    /**
     * Sets swapping method.
     * @param mode is swapping method number. 
     */
    public synchronized void setMode(int mode)
    {
        this.mode = mode;
        // A new method starts from its first stage rather than from the previous method's stage.
        currentStep = 1;
    }
    
    /**
     * Returns swapping method.
     * @return is swapping method number.
     */
    public int getMode()
    {
        return mode;
    }
    
    public synchronized void setAutoMode(boolean autoMode)
    {
        this.autoMode = autoMode;
        // Switching auto mode on restarts the cycle from method 0 at stage 1.
        if (this.autoMode)
        {
            mode = 0;
            currentStep = 1;
        }
    }
    
    public boolean getAutoMode()
    {
        return autoMode;
    }
    
    /**
     * Specifies holding period of current frame.
     * @param delay is holding period in milliseconds. 
     */
    public void setDelay(int delay)
    {
        this.delay = delay;
    }
    
    /**
     * Returns holding period of current frame.
     * @return is holding period in milliseconds. 
     */
    public int getDelay()
    {
        return delay;
    }
    
    /**
     * Specifies period of swapping.
     * @param SwapInterval is period of swapping in milliseconds. 
     */
    public void setSwapInterval(int SwapInterval)
    {
        this.SwapInterval = SwapInterval;
    }
    
    /**
     * Returns period of swapping. This parameter defines total time from 
     * swapping in which all frames are varied, but not for individual pair of 
     * frames.
     * @return is swapping period in milliseconds.
     */
    public int getSwapInterval()
    {
        return SwapInterval;
    }
    
    /**
     * 
     * @see java.awt.Component#getPreferredSize()
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(55, 20);
    }
    
    /**
     * Displays.
     */
    public synchronized void update()
    {
        if (image == null)
        {
		    Bufg.setColor(Color.black);
            Bufg.drawString("No image", 0, 10);
            return;
       	}
        // Before run() builds the first stage, the whole strip is drawn, not only frame 0.
        if (outImage != null)
        {
            Bufg.drawImage(outImage, 0, 0, null);
        }
        else
        {
            Bufg.drawImage(image, 0, 0, null);
        }
    }
    
    /**
     * Reads the frame (vertical strip) by its number.
     * @param frameIndex is frame number.
     * @return is this vertical strip. 
     */
    private synchronized int[] getFrame(int frameIndex)
    {        
        int arr[];
        
        // These fields are set here and read later by Turn, so Turn is only valid after at least
        // one getFrame call.
        imgHeight = image.getHeight(null);
        imgWidth  = image.getWidth(null);
        // Integer division drops leftover rows. For example, a height of 100 with 3 frames gives
        // 33-row frames starting at rows 0, 33 and 66, and row 99 is never shown.
        subHeight = imgHeight / countFrame;
        arr = new int[subHeight * imgWidth];
        PixelGrabber pg = new PixelGrabber(image, 0, subHeight * frameIndex, 
                                           imgWidth, subHeight, arr, 0, 
                                           imgWidth);
        try 
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e) 
        {
            System.err.println("interrupted waiting for pixels!");
            Thread.currentThread().interrupt();
        }
        // An interrupt or abort is logged, the interrupt is kept for run() to end on, and the
        // array still returns, zero-filled wherever no pixels arrived.
        if ((pg.status() & ImageObserver.ABORT) != 0) 
        {
            System.err.println("image fetch aborted or errored");
        }
       return arr;
    }
    
    /**
     * Display that step which depends on variable mode. Used in method run().
     * @return is true if current subset has been completely turned on into 
     * the next, otherwise false.
     */
    private synchronized boolean execOutImage()
    {
        int w, h;
        boolean result = false;
        
        w = image.getWidth(null);
        h = image.getHeight(null) / countFrame;
        // A mode outside 0..8 leaves outImage unchanged, but the stage counter below still
        // advances.
        switch (mode)
        {
            case 0:
                fr = frn;
                outImage=createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 1:
                // The random stride runs from 1 to step - currentStep, so it shrinks each stage.
                // With step 10 it is 1..9 at stage 1 and always 1 at stage 9, so every pixel is
                // copied by then.
                int curStep = (int)(Math.random() * (step - currentStep) + 1);
                for (int i = 0; i < fr.length; i += curStep)
                {
                    curStep = (int)(Math.random() * (step - currentStep) + 1);
                    fr[i] = frn[i];
                }  
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 2:
                for (int i = 0; i < fr.length; i++)
                {
                    int a0, r0, g0, b0, 
                        a1, r1, g1, b1, 
                        da, dr, dg, db;
                    
                    a0 = (fr[i] >> 24) & 0xff;
                    r0 = (fr[i] >> 16) & 0xff;
                    g0 = (fr[i] >>  8) & 0xff;
                    b0 = (fr[i]) & 0xff;
                    a1 = (frn[i] >> 24) & 0xff;
                    r1 = (frn[i] >> 16) & 0xff;
                    g1 = (frn[i] >>  8) & 0xff;
                    b1 = (frn[i]) & 0xff;
                    // fr keeps the previous blend, so each stage moves the current mix a fraction
                    // currentStep/step closer to frn. At the last stage the fraction is 1 and fr
                    // equals frn. For example, red 0 to 200 with step 10 gives 20 after stage 1
                    // and 56 after stage 2.
                    double step_ = currentStep / (double)step;
                    da = a0+(int)((a1 - a0) * step_);
                    dr = r0+(int)((r1 - r0) * step_);
                    dg = g0+(int)((g1 - g0) * step_);
                    db = b0+(int)((b1 - b0) * step_);
                    fr[i] = (da << 24) | (dr << 16) | (dg << 8) | db;
                }
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 3:
                int _w, _h;
                // The margin shrinks from half the size to 0. With w 100 and step 10, stage 5
                // gives _w 25, so columns 25..74 are copied.
                _w = (int)((w / 2.0) * (1.0 - currentStep / (double)step));
                _h = (int)((h / 2.0) * (1.0 - currentStep / (double)step));
                for (int i = _w; i < w - _w; i ++)
                {
                    for (int j = _h; j < h - _h; j ++)
                    {
                        fr[i + w * j] = frn[i + w * j];
                    }
                }
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 4:
                // kv is the squared radius (diagonal * t / 2)^2. At t = 1 the radius reaches half
                // the diagonal, so the circle covers the corners.
                int kv = (int)(Math.sqrt(w*w + h*h) * currentStep / step);
                kv = kv*kv / 4;
                for (int i = 0; i < w; i ++)
                {
                    for (int j = 0; j < h; j ++)
                    {
                        if ((w/2 - i) * (w/2 - i) + (h/2 - j) * (h/2 - j) < kv)
                        {
                            fr[i + w * j] = frn[i + w * j];
                        }
                    }
                }
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 5:
                double zn_ = currentStep / (double)step;
                // Turn takes the centre as (row, column), hence h/2 first. An angle of 0 makes
                // this a pure zoom.
                int[] arrOut2  = Turn(h / 2, w / 2, 0, zn_, zn_);
                outImage = createImage(new MemoryImageSource(w, h, arrOut2, 0, w));
                break;
            case 6:
                double fi = currentStep / (double)step;
                double zn = fi;
                arrOut2  = Turn(h / 2, w / 2, fi * 360, zn, zn);
                outImage = createImage(new MemoryImageSource(w, h, arrOut2, 0, w));
                break;
            case 7:
                int _kv;
                _kv = (int)((double)w * currentStep / step);
                for (int i = 0; i < _kv; i ++)
                {
                    for (int j = 0; j < h; j ++)
                    {
                        // The left _kv columns take the rightmost _kv columns of the next frame,
                        // so the next frame slides in from the left.
                        fr[i + w * j] = frn[w-_kv+i + w * j];
                    }
                }
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
            case 8:
                _kv = (int)((double)w * currentStep / step);
                for (int i = 0; i < _kv; i ++)
                {
                    for (int j = 0; j < h; j ++)
                    {
                        fr[i + w * j] = frn[i + w * j];
                    }
                }
                outImage = createImage(new MemoryImageSource(w, h, fr, 0, w));
                break;
        }
        Runtime.getRuntime().gc();
        currentStep ++;
        // The counter resets to 0, not 1, so later transitions begin at stage 0, unlike after
        // setMode.
        if (currentStep > step)
        {
            currentStep = 0;
            result = true;
        }
        return result;
    }
    
    /**
     * Builds the next frame rotated by angle fi (degrees) and scaled by m, n
     * around the point (xs0, ys0); pixels outside take the current frame.
     */
    private int[] Turn(int xs0, int ys0, double fi, double m, double n)
    {
        int[] arrOut = new int[imgWidth * subHeight];
        double x0 = 0;
        double x1 = 0, x2 = 0;
        double y0 = 0;
        double y1 = 0, y2 = 0;
        double x11 = 0, x0x = 0, x0y = 0, y0y = 0,
        y21 = 0, L_Z = 0, L = 0, M_Z = 0,
        M_Z1 = 0;
        
        double PI = Math.PI, b = 0.5, f;
        int i = 1, j = 1;
        fi = fi * PI / 180;
        double sin = Math.sin(fi);
        double cos = Math.cos(fi);
        x1 = m * cos;
        x2 = n * sin;
        x11 = -m * sin;
        y21 = n * cos;
        // x0 and y0 give the offset that keeps (xs0, ys0) fixed. L_Z is the determinant, m * n.
        x0 = ((1 - x1) * xs0 - x2 * ys0);
        y0 = ((1 - y21) * ys0 - x11 * xs0);
        L_Z = x1 * y21 - x2 * x11;
        
        // These coefficients form the inverse mapping, so each output pixel looks up its source
        // pixel. When a scale is 0, L_Z is 0 and the values become NaN or infinite. Every bounds
        // test then fails, and the output equals the current frame.
        L = y21 / L_Z; M_Z1 = -x2 / L_Z; x0x = (x2 * y0 - y21 * x0) / L_Z; 
        M_Z = -x11 / L_Z; 
        y0y = x1 / L_Z; 
        x0y = (x0 * x11 - x1 * y0) / L_Z; 
        // Adding 0.5 before the (int) truncation rounds non-negative coordinates to the nearest
        // pixel.
        x1 = x0x + b; 
        x11 = x0y + b; 
        for(i = 1; i <= subHeight; i++) 
        { 
            // The coordinates advance by fixed increments per row and per column instead of being
            // recomputed. x0 tracks the source row and y0 the source column.
            y0 = x11 = x11 + M_Z; 
            x0 = x1 = x1 + L; 
            for(j = 1; j <= imgWidth; j++) 
            { 
                x0 = x0 + M_Z1; 
                y0 = y0 + y0y; 
                x2 = x0; 
                y21 = y0; 
                y21 = (int) y21; 
                x2 = (int) x2; 
            
                // Source coordinates are 1-based, hence the 1..subHeight and 1..imgWidth bounds
                // and the -1 in the indices.
                if((x2 >= 1) & (x2 <= subHeight) & (y21 >= 1) & (y21 <= imgWidth)) 
                { 
                    f = frn[((int)(x2) - 1) * imgWidth + (int)(y21) - 1]; 
                } 
                else 
                { 
                    f = fr[(i-1) * imgWidth + j - 1]; 
                } 
                arrOut[(i-1) * imgWidth + j - 1] = (int)f; 
            } 
        } 
        return arrOut;
    }
    
    public void run()
    {
        boolean mustDelay;
        
        curFrame      = 0;
        nextFrame     = 1;
        fr            = getFrame(curFrame);
        frn           = getFrame(nextFrame);
        while(true)
        {
            try
            {
                while(true)
                {
                    mustDelay = execOutImage();
                    // Each stage waits SwapInterval / step. For example, 1000 / 10 gives 100 ms,
                    // so one full transition takes about SwapInterval.
                    Thread.sleep(SwapInterval / step);
                    repaint();
                    if (mustDelay)
                    {
                        Thread.sleep(delay);
                        // With 3 frames the pairs run (0,1), (1,2), (2,0), then back to (0,1).
                        // With 2 frames they run (0,1), (1,0).
                        if ((nextFrame != countFrame-1) && (nextFrame != 0))
                        {
                            curFrame++;
                            nextFrame++;
                            // The finished stage's array becomes the new current frame, and only
                            // the next frame is grabbed again.
                            fr  = frn;
                            frn = getFrame(nextFrame);
                        } 
                        else if (curFrame != countFrame - 1)
                        {
                            curFrame = countFrame - 1;
                            nextFrame = 0;
                            fr  = frn;
                            frn = getFrame(nextFrame);
                        }  
                        else
                        {
                            curFrame = 0;
                            nextFrame = 1;
                            fr  = frn;
                            frn = getFrame(nextFrame);
                            if (autoMode)
                            {
                                int iMode = getMode();
                                // Auto mode steps through methods 0..8, and method 8 or higher
                                // wraps to 0.
                                if (mode < 8)
                                {
                                    iMode++;
                                    setMode(iMode);
                                } 
                                else
                                {
                                    setMode(0);
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                return;
            }
        }
    }
}
