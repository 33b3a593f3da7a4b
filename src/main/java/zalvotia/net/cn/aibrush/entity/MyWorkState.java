/*
 * Extends the device work state with a flag marking one entry as the default, set through the
 * constructor or setDefault. initData fills this object from another work state field by field, so
 * an existing state can be wrapped without touching the flag.
 */
package zalvotia.net.cn.aibrush.entity;

import zalvotia.net.cn.aibrush.bean.UserWorkState;

@SuppressWarnings("unused")
    public class MyWorkState extends UserWorkState {
        private boolean isDefault;

        public MyWorkState(boolean def) {
            isDefault = def;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        @Override
        public void initData(UserWorkState userWorkState) {
            setId(userWorkState.getId());
            setAddress(userWorkState.getAddress());
            setMode(userWorkState.getMode());
            setPresetId(userWorkState.getPresetId());
            // Frequency and duty levels of 0 or below become 1, so freqLevel 0 is copied as 1
            // while 3 stays 3; other fields are copied unchanged and isDefault is not touched.
            setFreqLevel(userWorkState.getFreqLevel() <= 0 ? 1 : userWorkState.getFreqLevel());
            setDutyLevel(userWorkState.getDutyLevel() <= 0 ? 1 : userWorkState.getDutyLevel());
            setDuration(userWorkState.getDuration());
            setBattery(userWorkState.getBattery());
            setMaxElectricity(userWorkState.getMaxElectricity());
            setCapacity(userWorkState.getCapacity());
            setCreateTime(userWorkState.getCreateTime());
            setRemarkName(userWorkState.getRemarkName());
        }
    }
