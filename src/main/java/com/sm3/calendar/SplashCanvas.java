/*
 * Full-screen splash screen that does the start-up loading on a worker thread while it is shown.
 * run creates the glyph renderer and font and sets the menu title from the controller's
 * getCurrentYear. It then creates the day view, month view and main menu unless CE5thEdition
 * already holds them, and finally a SerialEntryForm. showSplash waits for that thread and keeps
 * the splash visible for at least splashDelay ms. After that it shows the SerialEntryForm if the
 * license check fails, an AddKeyForm if the device's year is past the controller's year, or else
 * the day view.
 */
package com.sm3.calendar;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AddKeyForm;
import unnamed.TextMetrics;

public final class SplashCanvas extends Canvas implements Runnable{

    private unnamed.GlyphRenderer renderer;
    private TextMetrics font;
    private Display display;
    private Thread thread;
    private DayView dayView;
    private SerialEntryForm splash;
    /**
     * Minimum time in ms that the splash stays up.
     */
    private int splashDelay = 2000;

    public SplashCanvas(Display display){
        this.display = display;
        setFullScreenMode(true);
    }

    public final void run(){
        //do loading
        renderer = new unnamed.GlyphRenderer();
        font = renderer.getActiveSet();

        CE5thEdition.menuTitle = "" + CE5thEdition.getCalendarFileController().getCurrentYear();

	CE5thEdition.mmFontYearTitle   = font.convert(CE5thEdition.menuTitle);

        dayView = CE5thEdition.getDayView();
        if (dayView == null){
            dayView = new DayView(display, renderer, 0);
            CE5thEdition.setDayView(dayView);
        }

        MonthView monthView = CE5thEdition.getMonthView();
        if (monthView == null){
            monthView = new MonthView(display, dayView, renderer, 0);
            CE5thEdition.setMonthView(monthView);
        }
        MainMenu menu = CE5thEdition.getMenu();
        if (menu == null){
            menu = new MainMenu(display, dayView, renderer, new String[]{CE5thEdition.mmFontYearTitle + " \u1001\u102f\u106b\u103d\u1005\u1039\u1021\u1010\u103c\u1000\u1039"}, 0, 0);
            CE5thEdition.setMenu(menu);
        }
        // Always created, since showSplash shows it when the license check fails.
        splash = new SerialEntryForm(display, dayView);
    }

    public final void showSplash(){
        // Wait at least 2 second for the Splash Screen and set this canvas to current.
        try{
	    long startTime = System.currentTimeMillis();
            display.setCurrent(this);
            thread = new Thread(this);
            thread.start();
            // join blocks showSplash until run has finished, so the views exist before any of them
            // is shown; if loading takes 500 ms, the sleep then adds 1500 ms.
            thread.join();
	    long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime < splashDelay)
                Thread.sleep(splashDelay-elapsedTime);
        }catch (InterruptedException ignore){}

        //check license
        if (!CE5thEdition.security.isValid()){
            splash.show();
            return;
        }
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date()); 
        int year = cal.get(Calendar.YEAR);
        if (year > CE5thEdition.getCalendarFileController().getCurrentYear()){
            AddKeyForm addKeyForm = new AddKeyForm(display);
            addKeyForm.show();
            return;
        }
	dayView.show();
    }

    /**
     * Draws the logo centered on a 240 by 320 off-screen image filled with the background color,
     * then centers that image on the screen. Any exception, such as a missing logo resource,
     * leaves only the filled background.
     */
    protected final void paint(Graphics g){
        try{
            int centerX = getWidth()/2;
            int centerY = getHeight()/2;
            g.setColor(0xBA1319);
            g.fillRect(0,0,getWidth(), getHeight());
            Image image = Image.createImage(240, 320);
            Graphics gg = image.getGraphics();
            gg.setColor(0xBA1319);
            gg.fillRect(0, 0, 240, 320);
            Image logoImage = Image.createImage("/res/image/logo.png");
            gg.drawImage(logoImage, 120, 160, (Graphics.HCENTER | Graphics.VCENTER));/*draw logo centered*/
            g.drawImage(image, centerX, centerY, (Graphics.HCENTER | Graphics.VCENTER));//draw logo group image centered
        }catch (Exception ignore){}
    }
}
