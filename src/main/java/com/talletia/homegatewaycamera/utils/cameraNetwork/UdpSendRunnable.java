/*
 * Sends one UDP datagram holding the data string to ip and port every 2 s until close is called or
 * sending fails. It either uses a socket passed in, which the caller keeps owning, or creates its
 * own in run. close only closes a socket that run created itself.
 */
package com.talletia.homegatewaycamera.utils.cameraNetwork;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpSendRunnable implements Runnable {
    private final String ip,data;
    private final int port;
    private MulticastSocket openLogSocket;
    /**
     * close may be called from another thread while run loops, so both flags are volatile.
     */
    private volatile boolean isClose,isCreateSocket;

    public UdpSendRunnable(String ip,int port,String data){
        this.ip = ip;
        this.port = port;
        this.data = data;
    }

    public UdpSendRunnable(MulticastSocket openLogSocket,String ip,int port,String data){
        this.openLogSocket = openLogSocket;
        this.ip = ip;
        this.port = port;
        this.data = data;
    }

    public void close(){
        isClose = true;
        try {
            if(isCreateSocket && null!=openLogSocket && !openLogSocket.isClosed()){
                openLogSocket.close();
                openLogSocket = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        try {
            if(null==openLogSocket){
                openLogSocket = new MulticastSocket();
                isCreateSocket =true;
            }
            InetAddress ad = InetAddress.getByName(ip);
            DatagramPacket on_packet = new DatagramPacket(data.getBytes(), data.getBytes().length,ad,
                    port);
            while (!isClose){
                openLogSocket.send(on_packet);
                // A close during the sleep takes effect within 2 s, because the flag is checked
                // only between sends.
                Thread.sleep(2000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            close();
        }
    }
}
