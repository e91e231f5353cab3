package com.pos.device.printer;

/**
 * This Class Printer is used for printing task.
 */
public class Printer{

    /**
     * printer OK.
     */
    public static final int PRINTER_OK = 0;
    /**
     * printer is busy.
     */
    public static final int PRINTER_STATUS_BUSY = -1;
    /**
     * printer high temperature.
     */
    public static final int PRINTER_STATUS_HIGHT_TEMP = -2;
    /**
     * not enough paper to print.
     */
    public static final int PRINTER_STATUS_PAPER_LACK = -3;
    /**
     * printer does not install battery.
     */
    public static final int PRINTER_STATUS_NO_BATTERY = -4;
    /**
     * is printer feeding.
     */
    public static final int PRINTER_STATUS_FEED = -5;
    /**
     * is printing.
     */
    public static final int PRINTER_STATUS_PRINT = -6;
    /**
     * is printer feeding, it will force stop.
     */
    public static final int PRINTER_STATUS_FORCE_FEED = -7;
    /**
     * power on of printer.
     */
    public static final int PRINTER_STATUS_POWER_ON = -8;
    /**
     * if printer task is full.
     */
    public static final int PRINTER_TASKS_FULL = -9;

    /**
     * Get printer instance.
     * 
     * @return
     *        printer instance.
     */
    public static Printer getInstance() {
        throw new RuntimeException();

    }
    
    public int add(int a, int b) {
        throw new RuntimeException();
    }

    /**
     * Get printer status.
     * 
     * @return
     *        PRINTER_OK - OK
     *        PRINTER_STATUS_BUSY - Printer is busy
     *        PRINTER_STATUS_HIGHT_TEMP - high temperature.
     *        PRINTER_STATUS_PAPER_LACK - not enough paper
     *        PRINTER_STATUS_NO_BATTERY - no battery
     *        PRINTER_STATUS_FEED - feeding
     *        PRINTER_STATUS_PRINT - printing
     *        PRINTER_STATUS_FORCE_FEED - feeding task was been stopped last time, it must be force feed to go on
     *        PRINTER_STATUS_POWER_ON - power on.
     */
    public int getStatus() {
        throw new RuntimeException();

    }

    /**
     * Get voltage.
     *
     * @return voltage.
     */
    public int getVoltage() {
        throw new RuntimeException();

    }

    /**
     * Get temperature.
     *
     * @return temperature.
     */
    public int getTemperature() {
        throw new RuntimeException();

    }

    /**
     * Get printer width.
     * 
     * @return
     *        printer width.
     */
    public int getWidth() {
        throw new RuntimeException();

    }

    /**
     * Set max temperature.
     *
     * @param max
     *        max temperature.
     */
    public void setMaxTemperature(int max) {
        throw new RuntimeException();

    }

    /**
     * Get max temperature.
     *
     * @return max temperature.
     */
    public int getMaxTemperature() {
        throw new RuntimeException();

    }

    /**
     * Get default print gray.
     * 
     * @return
     *        gray level.
     */
    public int getDefaultGray() {
        throw new RuntimeException();

    }

    /**
     * Start to add print task.
     *
     * @param task : print task.
     */
    synchronized public void startPrint(PrintTask task, PrinterCallback callback) {
        throw new RuntimeException();

    }

    synchronized public void cancelPrint(PrintTask task) {
        throw new RuntimeException();

    }

    /**
     * Reset printer.
     */
    synchronized public void reset() {
        throw new RuntimeException();

    }

}
