package com.talletia.linkpro.ui.home;

public class ManagedDevicesSpinnerAdapter {
}
