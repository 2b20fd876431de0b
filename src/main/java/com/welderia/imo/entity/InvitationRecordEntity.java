package com.welderia.imo.entity;

/**
 * One IMO purchase made by the user's team, from v1/imo/my-team-imo-list, with the rebate
 * plan that applied.
 */
public class InvitationRecordEntity {
    private String symbol;
    private String pay_symbol;
    private double amount;
    private double price;
    private String created_at;
    private PlanBean plan;

    public String getSymbol() {
        return symbol;
    }

    public String getPay_symbol() {
        return pay_symbol;
    }

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public PlanBean getPlan() {
        return plan;
    }

    /**
     * Rebate fractions of a plan for the first and second level (0.05 is 5%).
     */
    public static class PlanBean {
        private double rebate_1;
        private double superior_1;
        private double rebate_2;
        private double superior_2;

        public double getRebate_1() {
            return rebate_1;
        }

        public double getSuperior_1() {
            return superior_1;
        }

        public double getRebate_2() {
            return rebate_2;
        }

        public double getSuperior_2() {
            return superior_2;
        }
    }
}
